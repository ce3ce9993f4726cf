/*
 * Holds int identifiers for notification and other drawables; the inline values are compile-time
 * constants, while abc_vector_test gets its value when the class initializes.
 */
package unnamed;

public final class DrawableResources {

    /**
     * A blank final assigned in the static block below, so it is not a constant expression and
     * other classes read it at run time instead of inlining it.
     */
    public static final int abc_vector_test;

    public static final int notification_action_background = 2131165427;
    public static final int notification_bg = 2131165428;
    public static final int notification_bg_low = 2131165429;
    public static final int notification_bg_low_normal = 2131165430;
    public static final int notification_bg_low_pressed = 2131165431;
    public static final int notification_bg_normal = 2131165432;
    public static final int notification_bg_normal_pressed = 2131165433;
    public static final int notification_icon_background = 2131165434;
    public static final int notification_template_icon_bg = 2131165435;
    public static final int notification_template_icon_low_bg = 2131165436;
    public static final int notification_tile_bg = 2131165437;
    public static final int notify_panel_notification_icon_bg = 2131165438;

    static {
        abc_vector_test = 2131165276;
    }
}
