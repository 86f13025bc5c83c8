// Stand-in for the device's OpenGL ES 1.0 (GL10), which is not rebuilt here: it hands out fresh
// texture names from glGenTextures and does nothing else; every other call returns 0, false or
// null.
package com.ralvivio.android.glsample;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
	private static int lastName = 0;

	private GLStandIn() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						int offset = (Integer) args[2];
						for (int i = 0; i < (Integer) args[0]; i++) {
							names[offset + i] = ++lastName;
						}
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					return null;
				});
	}
}
