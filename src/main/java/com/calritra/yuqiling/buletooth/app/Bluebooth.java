/*
 * An Application subclass that adds no fields or methods.
 */
package com.calritra.yuqiling.buletooth.app;

import android.app.Application;

public class Bluebooth extends Application{
}
