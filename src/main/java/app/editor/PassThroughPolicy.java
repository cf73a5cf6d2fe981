/*
 * Stateless shared OnSelectedListener that launchPicker gives to the Matisse picker.
 */
package app.editor;

public final class PassThroughPolicy implements com.zhihu.matisse.listener.OnSelectedListener {
    public static final PassThroughPolicy INSTANCE = new PassThroughPolicy();
}
