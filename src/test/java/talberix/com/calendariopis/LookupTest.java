/*
 * Robolectric tests of the lookup screens. Each picker's spinner lists its whole string array, and
 * its button opens the matching calendar with the chosen entry shown. The calendar screen's two
 * cells open the full calendars with no entry chosen. Every screen's back and up lead where
 * expected. Screens are chained through Screens.next, which checks the class of each screen that
 * is started.
 */
package talberix.com.calendariopis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @Test
    public void withdrawalPickerOpensItsCalendarWithTheChosenEntry() throws Exception {
        Activity home = Screens.launch();
        ((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        // Grid cell 0 leads to the withdrawal picker.
        MainSaque picker = Screens.next(home, MainSaque.class);

        String[] saque = picker.getResources().getStringArray(R.array.saque_array);
        Spinner spinner = (Spinner) picker.findViewById(R.id.spinner2);
        assertEquals(saque.length, spinner.getCount());
        // The chosen entry travels to the calendar, whose txtMes must show exactly saque[4].
        spinner.setSelection(4);
        assertEquals(saque[4], spinner.getSelectedItem());
        picker.findViewById(R.id.button).performClick();

        assertMonthShown(Screens.next(picker, MainCalendarioSaque.class), saque[4]);
    }

    @Test
    public void depositPickerOpensItsCalendarWithTheChosenEntry() throws Exception {
        Activity home = Screens.launch();
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // The deposit picker is reached through the drawer item instead of the grid.
        nav.getMenu().performIdentifierAction(R.id.nav_deposito, 0);
        MainDeposito picker = Screens.next(home, MainDeposito.class);

        String[] deposito = picker.getResources().getStringArray(R.array.deposito_array);
        Spinner spinner = (Spinner) picker.findViewById(R.id.spinner2dep);
        assertEquals(deposito.length, spinner.getCount());
        spinner.setSelection(7);
        assertEquals(deposito[7], spinner.getSelectedItem());
        picker.findViewById(R.id.buttondep).performClick();

        assertMonthShown(Screens.next(picker, MainCalendarioDeposito.class), deposito[7]);
    }

    @Test
    public void calendarScreenOpensBothFullCalendarsWithNoMonth() throws Exception {
        Activity home = Screens.launch();
        ((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 2, 2);
        MainCalendario calendars = Screens.next(home, MainCalendario.class);
        // Two cells: position 0 opens the withdrawal calendar, and position 1 opens the deposit
        // one.
        assertEquals(2, ((GridView) calendars.findViewById(R.id.gridView1)).getCount());

        ((GridView) calendars.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        Activity saque = Screens.next(calendars, MainCalendarioSaque.class);
        assertFullCalendar(saque, R.array.saque_array);

        // Back from a full calendar returns to MainCalendario, which is reopened to reach its
        // other cell.
        saque.onBackPressed();
        calendars = Screens.next(saque, MainCalendario.class);
        ((GridView) calendars.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        assertFullCalendar(Screens.next(calendars, MainCalendarioDeposito.class), R.array.deposito_array);
    }

    @Test
    public void backAndUpGoWhereEachScreenSays() throws Exception {
        Activity home = Screens.launch();
        // Each row pairs a screen with the screen back must reach. Up always leads home, as
        // checked below.
        Class<?>[][] backUp = {
                {MainSaque.class, MainActivity.class},
                {MainDeposito.class, MainActivity.class},
                {MainCalendario.class, MainActivity.class},
                {MainSobre.class, MainActivity.class},
                {MainCalendarioSaque.class, MainCalendario.class},
                {MainCalendarioDeposito.class, MainCalendario.class},
        };
        for (Class<?>[] screen : backUp) {
            // A fresh screen is opened for each check because back and up both finish it.
            Activity back = Screens.open(new Intent(home, screen[0]));
            back.onBackPressed();
            assertStarted(back, screen[1]);

            Activity up = Screens.open(new Intent(home, screen[0]));
            // Clicking android.R.id.home acts as the toolbar's up arrow.
            shadowOf(up).clickMenuItem(android.R.id.home);
            assertStarted(up, MainActivity.class);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. The
     * screen must also be finishing, so the move replaces it instead of stacking on it.
     */
    private static void assertStarted(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(from.getClass() + " went elsewhere", target.getName(), intent.getComponent().getClassName());
        assertEquals(true, from.isFinishing());
    }

    /**
     * A calendar opened with a chosen entry shows both its title and the entry's text.
     */
    private static void assertMonthShown(Activity calendar, String month) {
        TextView txtMes = (TextView) calendar.findViewById(R.id.txtMes);
        assertEquals(month, txtMes.getText().toString());
        assertEquals(View.VISIBLE, txtMes.getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.txtTitle).getVisibility());
    }

    /**
     * A calendar opened with no extras hides its title and month and lists every entry of its
     * array. Comparing the last entry catches a list that stops short.
     */
    private static void assertFullCalendar(Activity calendar, int array) {
        assertNull(calendar.getIntent().getExtras());
        assertEquals(View.GONE, calendar.findViewById(R.id.txtTitle).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.txtMes).getVisibility());
        String[] entries = calendar.getResources().getStringArray(array);
        ListView list = (ListView) calendar.findViewById(R.id.lista);
        assertEquals(entries.length, list.getCount());
        assertEquals(entries[entries.length - 1], list.getItemAtPosition(entries.length - 1).toString());
    }
}
