/*
 * Carries a script error's name, message and stack text into SentryUtils.captureJavaScriptError.
 */
package main.model;

/**
 * 脚本错误: a JavaScript error as the game reports it
 */
public class JsStack {
    public String name;
    public String message;
    public String stack;
}
