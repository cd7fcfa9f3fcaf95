// Stand-in for the GPU: a GL10 that hands out texture names from glGenTextures and counts the
// planes drawn. Every other call does nothing.
package com.elridor.TechMano.BowlingBowBow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

class Gpu implements InvocationHandler {
	int textures, planes;
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[])
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = ++textures;
		if (method.getName().equals("glDrawArrays") || method.getName().equals("glDrawElements"))
			planes++;
		return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
	}
}
