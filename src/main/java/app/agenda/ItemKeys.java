/*
 * Holds two shared e_2 constants, each built once from a fixed integer, a ScreenContentLambda
 * variant and false.
 */
package app.agenda;

import app.routes.ScreenContentLambda;

import composition.e_2;

public abstract class ItemKeys {

	public static final e_2 PRIMARY_ITEM_KEY = new e_2(

			1311121599,

			new ScreenContentLambda(1),

			false
	);

	public static final e_2 SECONDARY_ITEM_KEY = new e_2(

			1745769867,

			new ScreenContentLambda(2),

			false
	);
}
