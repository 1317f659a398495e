/*
 * Covers more TypedHolder roles: picking the best font for a style, and loading a Typeface from a
 * file URI or a font family. It also covers removing a listener from a set, wrapping ContentInfo,
 * and forwarding menu events for an action presenter, an ActionMenuView and a popup cascade. The
 * menu tests record callback arguments in calls and compare the whole sequence; JUnit makes a new
 * instance per test method, so the list starts empty each time.
 */
package app.store;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.ContentInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.IntValue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.compat.Api30Impl;
import app.defaults.Defaults;
import app.events.StateListener;
import app.fontprovider.FontInfo;
import app.fontres.FontFamilyEntry;
import app.fontres.FontFileEntry;
import app.fonts.TypefaceLoader;
import app.input.ContentUriInfo;
import app.menu.MenuCallback;
import app.menu.MenuEntry;
import app.menu.PopupCascade;
import app.menu.ShownMenu;
import app.menu.SubMenuModel;
import app.menu.Tracker;
import app.tasks.ActionPresenter;
import app.tasks.ToolbarMenuListener;
import app.tasks.WidgetController;

@RunWith(RobolectricTestRunner.class)
public class TypedHolderMenuFontTest {

    private final List<Object> calls = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bestMatchIsTheNearestWeightThenTheSlant() {
        FontInfo regular = new FontInfo(null, 400, false);
        FontInfo italic = new FontInfo(null, 400, true);
        FontInfo bold = new FontInfo(null, 700, false);
        FontInfo[] fonts = {regular, italic, bold};
        TypedHolder holder = new TypedHolder(8);
        // By these cases, 3 picks the 700 upright face over the 400 italic one, so weight is
        // matched before slant.
        assertSame(regular, holder.selectBestFont(0, fonts));
        assertSame(italic, holder.selectBestFont(2, fonts));
        assertSame(bold, holder.selectBestFont(3, fonts));
        FontFileEntry light = new FontFileEntry("l", 300, true, 1);
        FontFileEntry black = new FontFileEntry("b", 900, false, 2);
        // With 1 as the second argument, black at 900 is chosen over light at 300, and an empty
        // array gives null rather than throwing.
        assertSame(black, TypedHolder.selectBestMatch(new Object[]{light, black}, 1, new IntValue(1)));
        assertNull(TypedHolder.selectBestMatch(new Object[0], 0, new IntValue(1)));
    }

    @Test
    public void typefaceFromUriReadsTheFontOrGivesNull() throws Exception {
        File font = new File(context.getCacheDir(), "copy.ttf");
        // The test needs that DejaVu font file on the host, and Files.copy fails if copy.ttf
        // already exists in the cache directory.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf"), font.toPath());
        TypedHolder holder = new TypedHolder(8);
        FontInfo[] fonts = {new FontInfo(Uri.fromFile(font), 400, false)};
        assertNotNull(holder.loadTypefaceFromUri(context, fonts, 0));
        // The temporary copy in the cache directory is deleted again.
        assertArrayEquals(new String[]{"copy.ttf"}, context.getCacheDir().list());

        FontInfo[] missing = {new FontInfo(Uri.fromFile(new File(font.getParent(), "none.ttf")), 400, false)};
        // A missing file gives null instead of an exception, and so does an empty font array.
        assertNull(holder.loadTypefaceFromUri(context, missing, 0));
        assertNull(holder.loadTypefaceFromUri(context, new FontInfo[0], 0));
    }

    @Test
    public void loadTypefaceCachesUnderTheResourceKey() {
        Resources resources = context.getResources();
        int id = android.R.drawable.btn_default;
        FontFamilyEntry family = new FontFamilyEntry(new FontFileEntry[]{new FontFileEntry("f", 400, false, id)});
        // TypefaceLoader.impl and TypefaceLoader.cache are static, so what this call stores stays
        // for the rest of the process.
        TypedHolder holder = TypefaceLoader.impl;
        Typeface typeface = holder.loadTypeface(context, family, resources, 0);
        String key = TypefaceLoader.createCacheKey(resources, id, "f", 0, 0);
        // The key joins the resource's package, the name, the id and the two numbers with hyphens,
        // and a framework id gives "android" as the package.
        assertEquals("android-f-0-" + id + "-0", key);
        assertNotNull(typeface);
        // The returned typeface is the very object stored in the cache under that key.
        assertSame(typeface, TypefaceLoader.cache.get(key));
        // The hidden field name reaches no field, so the family is not kept by handle.
        assertTrue(((java.util.Map) holder.target).isEmpty());
        // A family with no files yields null.
        assertNull(holder.loadTypeface(context, new FontFamilyEntry(new FontFileEntry[0]), resources, 0));
    }

    @Test
    public void smallKinds() {
        TypedHolder listeners = new TypedHolder(26);
        StateListener listener = new StateListener() { };
        ((Set) listeners.target).add(listener);
        listeners.unregisterListener(listener);
        assertTrue(((Set) listeners.target).isEmpty());

        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        TypedHolder content = new TypedHolder(info);
        assertSame(clip, content.getClipData());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.getContentFlags());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, content.getSource());
        assertSame(info, content.getContentInfo());
        // Every getter, and toString too, passes through to the wrapped ContentInfo.
        assertEquals(info.toString(), content.toString());

        Uri uri = Uri.parse("content://app.test/image");
        TypedHolder input = new TypedHolder(uri, new ClipDescription("image", new String[]{"image/png"}), null);
        assertEquals(uri, ((ContentUriInfo) input.target).info.getContentUri());

        try {
            new TypedHolder((android.widget.TextView) null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertTrue(new TypedHolder(11).target instanceof Api30Impl);
        assertSame(Defaults.instance, new TypedHolder(21).target);
    }

    private MenuCallback recordingCallback(boolean answer) {
        return new MenuCallback() {
            public void onMenuModeChange(Tracker menu, boolean closing) {
                calls.add(menu);
                calls.add(closing);
            }

            public boolean canSelectItem(Tracker subMenu) {
                calls.add(subMenu);
                return answer;
            }
        };
    }

    @Test
    public void presenterClosesTheRootAndAsksItsCallback() {
        ActionPresenter presenter = new ActionPresenter();
        presenter.menu = new Tracker();
        TypedHolder holder = new TypedHolder(0, presenter);
        SubMenuModel sub = new SubMenuModel(presenter.menu, new MenuEntry());

        // Closing a submenu closes its root menu, and with no callback set canSelectItem answers
        // false.
        holder.onMenuModeChange(sub, true);
        assertTrue(presenter.menu.closed);
        assertFalse(holder.canSelectItem(sub));
        presenter.callback = recordingCallback(true);
        // Now that the callback is set, the mode change is passed on with the root menu and false.
        holder.onMenuModeChange(presenter.menu, false);
        assertTrue(holder.canSelectItem(sub));
        // The root menu itself is refused without asking the callback, which is why calls ends
        // with sub and not the root.
        assertFalse(holder.canSelectItem(presenter.menu));
        assertEquals(List.of(presenter.menu, false, sub), calls);
    }

    @Test
    public void menuViewHandsClosingOnAndItemsToTheToolbarProviders() {
        ActionMenuView view = new ActionMenuView();
        TypedHolder holder = new TypedHolder(0, view);
        Tracker menu = new Tracker();
        // Closing with no menu listener set does nothing and does not throw.
        holder.onMenuClosed(menu);
        view.menuListener = new app.menu.Listener() {
            public boolean dispatchMenuItem(Tracker m, android.view.MenuItem item) {
                return true;
            }

            public void onMenuClosed(Tracker m) {
                calls.add(m);
            }
        };
        holder.onMenuClosed(menu);
        assertEquals(List.of(menu), calls);

        // With no item click listener set, dispatch answers false.
        assertFalse(holder.dispatchMenuItem(menu, null));
        WidgetController toolbar = new WidgetController();
        view.itemClickListener = new ToolbarMenuListener(toolbar);
        // A toolbar listener whose host has no providers still answers false.
        assertFalse(holder.dispatchMenuItem(menu, null));
        toolbar.menuHost.providers.add("provider");
        try {
            // Once a provider is present, the dispatch goes on to use the null item and throws,
            // which the test expects.
            holder.dispatchMenuItem(menu, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void hoverRunsAfter200msUnlessCancelled() {
        PopupCascade popup = new PopupCascade();
        Tracker first = new Tracker();
        Tracker second = new Tracker();
        ShownMenu shownSecond = new ShownMenu(second);
        popup.shownMenus.add(new ShownMenu(first));
        popup.shownMenus.add(shownSecond);
        MenuEntry entry = new MenuEntry();
        SubMenuModel sub = new SubMenuModel(first, entry);
        TypedHolder holder = new TypedHolder(0, popup);

        // After both posts the list holds only first and the new submenu, so the post for a menu
        // not in shownMenus has added nothing.
        holder.postDelayedDispatch(new Tracker(), entry);
        holder.postDelayedDispatch(first, entry);
        // At 199 ms nothing has run. The extra millisecond reaches the 200 ms delay, which closes
        // the menu after first and puts sub in its place.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
        assertFalse(second.closed);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(second.closed);
        assertEquals(2, popup.shownMenus.size());
        assertSame(sub, popup.shownMenus.get(1).menu);

        holder.postDelayedDispatch(first, new MenuEntry());
        // Cancelling the pending post for first means its new entry never runs, so sub is still
        // open after 500 ms.
        holder.cancelPendingCallbacks(first, null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(sub.closed);
    }
}
