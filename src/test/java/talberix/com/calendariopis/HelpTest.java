/*
 * Robolectric tests of the help and about screens, reached from the launcher through Screens. The
 * first test opens help from the home grid's fourth cell and checks the default topic. It then
 * picks each drawer topic, requiring a new help screen that shows it while the old one is
 * finishing but not destroyed, and ends with a return home. The second test opens about from the
 * drawer and compares its text with the string resource.
 */
package talberix.com.calendariopis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpShowsPisThenEachChosenTopicWithClickableLinks() throws Exception {
        Activity home = Screens.launch();
        ((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 3, 3);
        Activity help = Screens.next(home, MainDuvidas.class);
        assertTopic(help, R.string.str_PIS);

        // Each row pairs a drawer item with the string resource its screen must show.
        int[][] topics = {{R.id.nav_abono, R.string.str_abono}, {R.id.nav_faq, R.string.str_faq}};
        for (int[] topic : topics) {
            navigate(help, topic[0]);
            Activity shown = Screens.next(help, MainDuvidas.class);
            // The screen is left for the next one, not rebuilt: a rebuilt copy would stay behind it.
            assertTrue(help.isFinishing());
            assertFalse("the help screen was rebuilt", help.isDestroyed());
            help = shown;
            assertTopic(help, topic[1]);
        }

        // nav_ini must lead back to the home screen class.
        navigate(help, R.id.nav_ini);
        Screens.next(help, MainActivity.class);
    }

    @Test
    public void aboutOpensFromTheDrawerWithItsText() throws Exception {
        Activity home = Screens.launch();
        navigate(home, R.id.nav_sobre);
        Activity about = Screens.next(home, MainSobre.class);

        TextView text = (TextView) about.findViewById(R.id.txtSobre);
        assertEquals(about.getString(R.string.sobre), text.getText().toString());
    }

    /**
     * Fires the drawer menu item as a tap would, without opening the drawer first.
     */
    private static void navigate(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The resource holds HTML, so it is compared through Html.fromHtml's plain text. The URLSpan
     * count and the LinkMovementMethod check that the rendered links exist and respond to taps.
     */
    private static void assertTopic(Activity help, int text) {
        TextView tv = (TextView) help.findViewById(R.id.txtHello);
        assertEquals(Html.fromHtml(help.getString(text)).toString(), tv.getText().toString());
        URLSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class);
        assertTrue("no link in the topic", links.length > 0);
        assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
    }
}
