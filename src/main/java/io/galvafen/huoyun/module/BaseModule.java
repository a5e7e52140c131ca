/*
 * Each call returns a new, empty, mutable map for building parameters.
 */
package io.galvafen.huoyun.module;

import java.util.HashMap;

public class BaseModule {

	protected static HashMap<String, Object> createParams() {
		return new HashMap<String, Object>();
	}

}
