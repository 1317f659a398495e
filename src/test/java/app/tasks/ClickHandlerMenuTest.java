/*
 * Checks how ClickHandler turns clicks into window callback calls. Built with only a callback, it
 * reports the menu closed. Built on a toolbar, it does nothing until isOpen is set, and from then
 * on each click selects the same MenuBuilder item, owned by the toolbar's menu host, with feature
 * id 0.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callback.MenuCallback;
import menu.MenuBuilder;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerMenuTest {

    @Test
    public void menuActionsReachTheWindowCallback() {
        List<Object> calls = new ArrayList<>();
        MenuCallback callback = new MenuCallback() {
            public boolean onMenuItemSelected(int featureId, MenuBuilder item) {
                calls.add(featureId);
                calls.add(item);
                return true;
            }

            public void onMenuClosed() {
                calls.add("closed");
            }
        };
        new ClickHandler(null, callback, 0).onClick(null);
        assertEquals(List.of("closed"), calls);

        WidgetController toolbar = new WidgetController();
        toolbar.view = new View(RuntimeEnvironment.getApplication());
        toolbar.callback = callback;
        ClickHandler handler = new ClickHandler(toolbar);
        handler.onClick(null);
        assertEquals(1, calls.size());
        toolbar.isOpen = true;
        handler.onClick(null);
        handler.onClick(null);
        // Both selections pass this one item, which the handler keeps as its target.
        MenuBuilder item = (MenuBuilder) handler.target;
        assertSame(toolbar.menuHost, item.host);
        assertEquals(List.of("closed", 0, item, 0, item), calls);
    }
}
