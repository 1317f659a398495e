package app.tasks;

/** The toolbar's listener for its menu view's item clicks. */
public class ToolbarMenuListener implements ItemClickListener {
    public final WidgetController toolbar;

    public ToolbarMenuListener(WidgetController toolbar) {
        this.toolbar = toolbar;
    }
}
