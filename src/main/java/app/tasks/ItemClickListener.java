package app.tasks;

/** Hears clicks on the items of an ActionMenuView. */
public interface ItemClickListener {
}
