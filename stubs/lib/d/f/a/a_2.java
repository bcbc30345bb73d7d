// A small working replacement for the view-property helper the app calls as d.f.a.a_2 (the shape
// of NineOldAndroids' ViewHelper, not served here under this name): each static method sets one
// property of the view through the platform View setter.
// a = alpha, b = pivotX, c = pivotY, d = scaleX, e = scaleY, f = translationX.
package d.f.a;

import android.view.View;

public final class a_2 {

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void b(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void c(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    public static void d(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void e(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void f(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
