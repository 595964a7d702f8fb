/*
 * STAND-IN for MathView (io.github.kexanie.library, not served): a WebView that shows a text with
 * TeX formulas. The real one loads KaTeX/MathJax from its assets; this one keeps the text and loads it
 * as HTML (formulas stay in their TeX source). Only the members the app calls.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    public static final int ENGINE_KATEX = 0;
    public static final int ENGINE_MATHJAX = 1;

    /** The rendering engines, as the library names them. */
    public static class Engine {
        public static final int KATEX = ENGINE_KATEX;
        public static final int MATHJAX = ENGINE_MATHJAX;
    }

    private String text = "";
    private int engine = ENGINE_KATEX;

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEngine(int engine) {
        this.engine = engine;
        setText(text);
    }

    public int getEngine() {
        return engine;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        loadDataWithBaseURL("about:blank", "<html><body>" + this.text + "</body></html>", "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }
}
