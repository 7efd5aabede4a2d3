/*
 * Checks how OnTapFactory turns an onTap JSON object into a visible result: a fragment swap on the
 * back stack, an external intent, a video intent, a modal activity or an alert dialog. Before each
 * test, setUp writes a demo config through AppRun, runs the splash and opens the tab menu screen
 * it starts. The tap helper passes that screen's fragment manager and content container to the
 * factory. It then drains the main looper so that posted transactions, toasts and dialogs exist
 * before the asserts run.
 */
package com.quarerex.majordomo.converter.ontap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.converter.OnTapFactory;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.support.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;
	private MDTabMenuActivity screen;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		// Module 1 is the tab menu and shows module 2 in its only tab, so module 3 can only be
		// reached by a tap. The analytics entry gives awaitAnalytics a token to look for in the
		// event the tap sends.
		run.put("config/demo.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1,\"analytics\":[{\"type\":\"mixpanel\",\"id\":\"tap-token\"}]},"
				+ "\"modules\":{\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Harbour\",\"data\":[{\"title\":\"News\",\"module\":2}]},"
				+ "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"News\",\"data\":{\"content\":\"Ferry runs\"}},"
				+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"Places\",\"data\":{\"content\":\"Fish market\"}}}}");
		// startSplash yields the intent the splash starts, and opening it gives the tab menu every
		// tap below acts on.
		screen = AppRun.open(run.startSplash());
	}

	private void tap(String onTap) throws Exception {
		OnTapFactory.getInstance().handle(new JSONObject(onTap), screen.getSupportFragmentManager(), screen, R.id.content);
		// Without idling, fragment commits and toasts posted by the handler would not have run
		// yet, and the back-stack and text checks would see the old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent opened() {
		// Each call removes the intent it returns from the application's queue, so every tap that
		// starts an activity must be read exactly once, in order.
		return shadowOf(AppRun.app()).getNextStartedActivity();
	}

	@Test
	public void moduleTapReplacesTheContainerOnTheBackStack() throws Exception {
		tap("{\"module\":3}");
		// The tab's initial content is not on the back stack, so the first module tap gives a
		// count of 1.
		assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(1, AppRun.shown(screen.findViewById(R.id.content), "Fish market").size());
		// The event is named after the module's title, "Places", and carries the token from the
		// app's analytics entry.
		assertEquals("tap-token", run.awaitAnalytics("event", "Places").getJSONObject("properties").getString("token"));

		// An inline module object with no id is rendered the same way and pushes a second entry.
		tap("{\"type\":\"scrollView\",\"title\":\"Inline\",\"data\":{\"content\":\"Inline page\"}}");
		assertEquals(2, screen.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(1, AppRun.shown(screen.findViewById(R.id.content), "Inline page").size());

		// Id 99 is not in the config, so a toast appears and the back stack keeps its two entries.
		tap("{\"module\":99}");
		assertEquals("This module is not available.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, screen.getSupportFragmentManager().getBackStackEntryCount());

		// An action with no type opens the module; indexes a tap carries stay with that tap.
		tap("{\"module\":3,\"action\":{},\"ontap-previous-indexes\":[1]}");
		assertEquals(3, screen.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(AppConfig.getModule(3).has("onTapData"));
	}

	@Test
	public void externalTapsOpenTheMatchingIntent() throws Exception {
		tap("{\"action\":{\"type\":\"external\",\"data\":{\"type\":\"mapDirections\",\"to\":{\"latitude\":\"59.3\",\"longitude\":\"18.0\"}}}}");
		// Latitude and longitude are joined with a comma into the daddr parameter, giving
		// daddr=59.3,18.0.
		assertEquals("http://maps.google.com/maps?daddr=59.3,18.0", opened().getDataString());
		tap("{\"action\":{\"type\":\"external\",\"data\":{\"type\":\"mailto\",\"src\":\"ann@harbour.test\"}}}");
		Intent mail = opened();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("ann@harbour.test", mail.getData().getSchemeSpecificPart());
		tap("{\"action\":{\"type\":\"external\",\"data\":{\"type\":\"tel\",\"src\":\"+4612345\"}}}");
		Intent call = opened();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+4612345", call.getDataString());
		tap("{\"action\":{\"type\":\"external\",\"data\":{\"type\":\"link\",\"src\":\"harbour.test/map\"}}}");
		assertEquals("http://harbour.test/map", opened().getDataString());

		// With no app for it, a toast.
		shadowOf(AppRun.app()).checkActivities(true);
		// With activity checking on, nothing resolves this view intent, so starting it fails and
		// the toast text below is shown instead.
		tap("{\"action\":{\"type\":\"external\",\"data\":{\"type\":\"link\",\"src\":\"https://harbour.test\"}}}");
		assertEquals("No application can handle this request,", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void youtubeTapUsesTheAppWhenThereIsOneElseTheBrowser() throws Exception {
		// No activity is registered for the video app yet, so the handler falls back to a web
		// watch URL built from the id.
		tap("{\"action\":{\"type\":\"youtube\",\"id\":\"abc123\"}}");
		assertEquals("http://www.youtube.com/watch?v=abc123", opened().getDataString());

		ResolveInfo youtube = new ResolveInfo();
		youtube.activityInfo = new ActivityInfo();
		youtube.activityInfo.packageName = "com.google.android.youtube";
		youtube.activityInfo.name = "Player";
		// Registering a resolver for a view intent aimed at the app's package makes the next tap
		// pick the app's own scheme and set that package on the intent.
		shadowOf(AppRun.app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("vnd.youtube:0")).setPackage("com.google.android.youtube"), youtube);
		tap("{\"action\":{\"type\":\"youtube\",\"id\":\"abc123\"}}");
		Intent app = opened();
		assertEquals("vnd.youtube:abc123", app.getDataString());
		assertEquals("com.google.android.youtube", app.getPackage());
	}

	@Test
	public void showModalOpensTheModuleInItsOwnScreen() throws Exception {
		tap("{\"action\":{\"type\":\"showModal\",\"data\":{\"module\":3}}}");
		Intent modal = opened();
		assertEquals(ShowModalActivity.class.getName(), modal.getComponent().getClassName());

		// Opening the started intent shows that the modal activity renders module 3's content in
		// its own container.
		ShowModalActivity shown = AppRun.open(modal);
		assertEquals(1, AppRun.shown(shown.findViewById(R.id.content), "Fish market").size());
	}

	@Test
	public void popupTapShowsTheDialog() throws Exception {
		// No dialog exists before the tap, so the dialog read afterwards must come from it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap("{\"action\":{\"type\":\"popup\",\"data\":{\"title\":\"Tide\",\"text\":\"High tide at six\"}}}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Tide", shadowOf(dialog).getTitle().toString());
		assertEquals("High tide at six", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
