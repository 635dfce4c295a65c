package animation;

/**
 * Animation a dialog is shown with. The callers use the defaults only, so BaseDialog applies none.
 */
public class DialogAnimation {
}
