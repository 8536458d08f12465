package com.gl.utils;

/**
 * Something that holds resources (such as a GL texture) until dispose is called.
 */
public interface Disposable {
	void dispose();
}
