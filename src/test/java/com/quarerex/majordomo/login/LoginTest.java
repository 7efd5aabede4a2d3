/*
 * Checks login flows against the stub server, which accepts the credentials listed in a users
 * file. Two configs differ in where login is required: the club requires it on its navigation
 * module, while the portal requires it only on the module in its tab. Tests fill the form, press
 * the button and wait for the next started activity. They read the server's requests to check the
 * form body and the session cookie. Other tests cover restarts over the same data directory, the
 * fail target, offline login after logout, the reset-password link and logout from two menu types.
 */
package com.quarerex.majordomo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.converter.navigation.MDTileMenuGridActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.stub.StubServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Login module 8 sends a failed login to module 9 and has a reset page; both app configs below
	 * embed this same block.
	 */
	private static final String LOGIN = "\"8\":{\"id\":8,\"type\":\"login\",\"title\":\"Login\",\"onSuccess\":{},\"data\":{"
			+ "\"loginUrl\":\"https://localhost/v4/user/login\",\"slugline\":\"club\",\"onFail\":{\"module\":9},"
			+ "\"resetPassword\":{\"url\":\"https://harbour.test/reset\"}}},"
			+ "\"9\":{\"id\":9,\"type\":\"scrollView\",\"title\":\"Failed\",\"data\":{\"content\":\"Try again\"}},"
			+ "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"Members\",\"data\":{\"content\":\"Members only\"}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		run.put("users/club.json", "[{\"email\":\"ann@harbour.test\",\"password\":\"secret\"}]");
		// The club's navigation needs login; the portal's navigation does not, its module 3 does.
		run.put("config/club.json", "{\"app\":{\"title\":\"Club\",\"navigation\":1,\"login\":8},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Club\",\"options\":{\"requireLogin\":true},\"data\":[{\"title\":\"Members\",\"module\":2}]},"
				+ LOGIN + "}}");
		run.put("config/portal.json", "{\"app\":{\"title\":\"Portal\",\"navigation\":1,\"login\":8},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Portal\",\"data\":[{\"title\":\"Members\",\"module\":3}]},"
				+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"Lounge\",\"options\":{\"requireLogin\":true},\"data\":{\"content\":\"Lounge open\"}},"
				+ LOGIN + "}}");
	}

	/** The login screen the club's navigation hands over to. */
	private Activity clubLogin() throws Exception {
		run.useApp("club");
		// The session gets a fresh activity as context and the club config read straight from
		// disk, so navigation can be asked for directly without running the splash.
		AppSession.getInstance().setContext(Robolectric.buildActivity(Activity.class).setup().get());
		AppSession.getInstance().setConfig(new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(run.data, "config/club.json").toPath()))));
		NavigationFactory.getInstance().navigate(AppSession.getInstance().getConfig().getJSONObject("app"), -1, true);
		Intent login = shadowOf(AppRun.app()).getNextStartedActivity();
		// Masking with the flag checks that it is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		return AppRun.open(login);
	}

	private static void fill(Activity screen, String email, String password, boolean keep) {
		((EditText) screen.findViewById(R.id.emailEditText)).setText(email);
		((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
		((CheckBox) screen.findViewById(R.id.keepMeLoggedIncheckBox)).setChecked(keep);
		// The fields are set first, so the click acts on these values.
		screen.findViewById(R.id.loginButton).performClick();
	}

	private static Intent awaitOpened() throws Exception {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] next = new Intent[1];
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll removes an intent from the queue, so the first non-null one is kept
				// and returned.
				next[0] = shadowOf(AppRun.app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	private StubServer.Request last(String pathEnd) {
		// Scans every recorded request and keeps the last whose path ends with the suffix, or null
		// if none does.
		StubServer.Request found = null;
		for (StubServer.Request request : run.server.requests()) {
			if (request.path.endsWith(pathEnd)) {
				found = request;
			}
		}
		return found;
	}

	@Test
	public void loginOpensTheNavigationAndKeepsTheUserOnlyWhenAsked() throws Exception {
		fill(clubLogin(), "ann@harbour.test", "secret", true);
		Intent navigation = awaitOpened();
		assertEquals(MDTabMenuActivity.class.getName(), navigation.getComponent().getClassName());
		assertEquals("Club", new JSONObject(navigation.getStringExtra("json")).getString("title"));
		StubServer.Request login = last("/login");
		// The login body is form-encoded, so "@" is sent as "%40".
		assertTrue(login.body.contains("email=ann%40harbour.test"));
		String cookie = last("/getV4FullProperty").header("Cookie");
		assertTrue(cookie.startsWith("session="));

		// Kept: the next start sends the session and opens the club.
		run = new AppRun(run.data);
		run.useApp("club");
		assertEquals("Club", new JSONObject(run.startSplash().getStringExtra("json")).getString("title"));
		// The restarted app sends the same stored session cookie.
		assertEquals(cookie, last("/getV4FullProperty").header("Cookie"));

		// Not kept: after logging out and in again, the next start asks for login once more.
		LoginManager.start(null);
		fill(clubLogin(), "ann@harbour.test", "secret", false);
		awaitOpened();
		run = new AppRun(run.data);
		run.useApp("club");
		run.startSplash();
		// With "keep" unchecked, the restart sends no cookie and has no active user.
		assertEquals(null, last("/getV4FullProperty").header("Cookie"));
		assertFalse(UserStore.hasActiveUser());
	}

	@Test
	public void aModuleThatNeedsLoginShowsTheFormInItsPlace() throws Exception {
		run.useApp("portal");
		MDTabMenuActivity portal = AppRun.open(run.startSplash());
		// The required module's content is hidden and the login form is shown in its place, so the
		// form is filled on the portal screen itself.
		assertTrue(AppRun.shown(portal.findViewById(R.id.content), "Lounge open").isEmpty());
		fill(portal, "ann@harbour.test", "secret", false);
		Intent navigation = awaitOpened();
		assertEquals("Portal", new JSONObject(navigation.getStringExtra("json")).getString("title"));
		assertTrue(UserStore.hasActiveUser());
	}

	@Test
	public void wrongPasswordOpensTheFailTargetAndEmptyFieldsSendNothing() throws Exception {
		final Activity login = clubLogin();
		// The requests are cleared first, so the next check only sees what the empty-password
		// attempt sent.
		run.server.clearRequests();
		fill(login, "ann@harbour.test", "", false);
		// An empty password never reaches the server.
		assertTrue(run.server.requests().isEmpty());

		fill(login, "ann@harbour.test", "wrong", false);
		// The wrong password opens fail target module 9, whose content is shown inside the login
		// screen.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppRun.shown(login.findViewById(R.id.content), "Try again").isEmpty();
			}
		});
		assertTrue(last("/login") != null);
		assertFalse(UserStore.hasActiveUser());
	}

	@Test
	public void withNoFailTargetAWrongPasswordLeavesTheFormReadyForAnotherTry() throws Exception {
		java.io.File club = new java.io.File(run.data, "config/club.json");
		// The onFail entry is removed from the stored club config before the login screen is
		// built.
		run.put("config/club.json", new String(java.nio.file.Files.readAllBytes(club.toPath())).replace("\"onFail\":{\"module\":9},", ""));
		final Activity login = clubLogin();
		fill(login, "ann@harbour.test", "wrong", false);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The button becomes enabled again once the failed attempt is over, so a second
				// try can be made.
				return login.findViewById(R.id.loginButton).isEnabled();
			}
		});
		fill(login, "ann@harbour.test", "secret", false);
		assertEquals("Club", new JSONObject(awaitOpened().getStringExtra("json")).getString("title"));
	}

	@Test
	public void afterALogoutAnOfflineRestartOpensTheStoredNavigationForTheRightPasswordOnly() throws Exception {
		run.useApp("portal");
		fill(AppRun.open(run.startSplash()), "ann@harbour.test", "secret", false);
		logout(AppRun.open(awaitOpened()));
		// Logout starts the splash, and running the intent it started completes the restart.
		run.startSplash(shadowOf(AppRun.app()).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here on there is no active network, so the next login can only be checked against
		// what is stored locally.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		run = new AppRun(run.data);
		run.useApp("portal");
		Activity portal = AppRun.open(run.startSplash());
		fill(portal, "ann@harbour.test", "wrong", false);
		// Offline there is no server round trip to wait for, so idling the looper is enough to see
		// the failure.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(portal.findViewById(R.id.content), "Try again").size());
		// A wrong password starts no activity.
		assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
		assertFalse(UserStore.hasActiveUser());

		Activity again = AppRun.open(run.startSplash());
		// Requests are cleared so the final check proves the correct-password offline login sent
		// nothing.
		run.server.clearRequests();
		fill(again, "ann@harbour.test", "secret", false);
		assertEquals("Portal", new JSONObject(awaitOpened().getStringExtra("json")).getString("title"));
		assertTrue(UserStore.hasActiveUser());
		assertTrue(run.server.requests().isEmpty());
	}

	@Test
	public void forgotPasswordOpensTheResetPage() throws Exception {
		clubLogin().findViewById(R.id.forgotPasswordButton).performClick();
		assertEquals("https://harbour.test/reset", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
	}

	private static void logout(Activity menu) {
		Menu options = new RoboMenu(menu);
		// The real options menu is built into a fake menu, and the item titled "Logout" is
		// clicked.
		menu.onCreateOptionsMenu(options);
		for (int i = 0; i < options.size(); i++) {
			if ("Logout".equals(options.getItem(i).getTitle().toString())) {
				((RoboMenuItem) options.getItem(i)).click();
			}
		}
	}

	@Test
	public void logoutFromTheTabAndTileMenusRestartsAtTheSplash() throws Exception {
		// The tile config has no login module, so logout is also checked on an app that does not
		// need login.
		run.put("config/tiles.json", "{\"app\":{\"title\":\"Tiles\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,\"type\":\"tileMenu\","
				+ "\"title\":\"Tiles\",\"style\":{\"tileRows\":\"1\",\"tileColumns\":\"1\"},\"data\":[]}}}");
		for (String slug : new String[] {"portal", "tiles"}) {
			run.useApp(slug);
			Activity menu = AppRun.open(run.startSplash());
			// A user is set directly so that logout has a user and a cookie to clear.
			UserStore.setActiveUser("ann@harbour.test", "secret", "session=1");
			logout(menu);
			assertEquals(MainActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
			assertFalse(UserStore.hasActiveUser());
			// After logout the session cookie is an empty string.
			assertEquals("", UserStore.getSessionCookie());
			assertTrue(slug.equals("portal") ? menu instanceof MDTabMenuActivity : menu instanceof MDTileMenuGridActivity);
		}
	}
}
