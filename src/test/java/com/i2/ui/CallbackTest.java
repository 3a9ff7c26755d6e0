/*
 * Drives one profile save whose custom function asks the user four questions before the save
 * finishes. The save request runs as a FutureTask on its own thread. Meanwhile the test thread
 * polls ResponderServlet through the same logged-in browser and answers each question in order.
 * Once the answers are in, the test waits up to 30 seconds for the save. It then reads the stored
 * profile through a fresh login. A second test answers cancel to the first question and expects
 * the save to be refused.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Custom-function callbacks: the server runs the demo custom function before cfuser's profile
 * edit reaches the store (seed: stubs/explore/catalog/data-callbacks.sql); it asks the user
 * through the responders the login registered, and the browser answers through ResponderServlet.
 */
public class CallbackTest {

	/** Waits for the next question of the server and returns its type (the browser's polling). */
	private static String nextQuestion(WebApp.Browser b) throws Exception {
		// Polls at most 300 times, 100 ms apart, which is about 30 seconds, before giving up with
		// an AssertionError.
		for (int i = 0; i < 300; i++) {
			// A question is pending when the reply to the newRespond key echoes that same key
			// back; only then is its type read.
			if (b.get("ResponderServlet?key=Excalibur.Responder.newRespond").body.equals("Excalibur.Responder.newRespond"))
				return b.get("ResponderServlet?key=Excalibur.Responder.respondType").body;
			Thread.sleep(100);
		}
		throw new AssertionError("no question from the server");
	}

	@Test
	public void theCustomFunctionAsksTheBrowserBeforeTheProfileIsSaved() throws Exception {
		WebApp.Browser b = LoginTest.login("cfuser", "cfuser");
		// The save is wrapped in a FutureTask and started on another thread, so this thread stays
		// free to answer the questions while the save waits on them.
		FutureTask<WebApp.Response> save = new FutureTask<>(() -> b.page("HomePage", "EVENT", "save", "VIEW", "profile", "dump", "true",
				"username", "cfuser", "firstname", "Carla", "middlename", "", "lastname", "Function", "printablename", "Carla Function",
				"streetaddress1", "", "streetaddress2", "", "streetaddress3", "", "city", "Boston", "state", "", "zipcode", "",
				"country", "USA", "telephonenumber", "", "email", "cfuser@localhost", "fax", ""));
		new Thread(save).start();

		// The questions come in a fixed order: confirm, choice, alert, input. Each one is answered
		// before the next is polled for, so an answer out of turn would make the next type check
		// fail.
		assertEquals("Excalibur.Responder.confirm", nextQuestion(b));
		assertEquals("Are you sure to make the change?", b.get("ResponderServlet?key=Excalibur.Responder.respondMessage").body);
		b.get("ResponderServlet?answer=ok");
		assertEquals("Excalibur.Responder.choice", nextQuestion(b));
		b.get("ResponderServlet?answer=1");
		assertEquals("Excalibur.Responder.alert", nextQuestion(b));
		b.get("ResponderServlet?answer=ok");
		assertEquals("Excalibur.Responder.input", nextQuestion(b));
		// The input answer is URL-encoded: %3D is '=', %20 is a space and %3B is ';'. It therefore
		// sends the Result property as "Address=1 Main Street;".
		b.get("ResponderServlet?Excalibur.Responder.Properties.Result=Address%3D1%20Main%20Street%3B");

		// Waits up to 30 seconds for the save; an exception thrown by the save comes out here
		// wrapped in an ExecutionException.
		save.get(30, TimeUnit.SECONDS);
		// A fresh login reads the profile back from the store, so the City check sees what was
		// saved rather than the page the save returned.
		WebApp.Response profile = LoginTest.login("cfuser", "cfuser").page("HomePage", "EVENT", "changeview", "VIEW", "profile", "dump", "true");
		assertTrue(profile.body, profile.body.contains("City=\"Boston\""));
	}

	@Test
	public void theProfilePagePutsTheQuestionsToTheUserAndACancelRefusesTheSave() throws Exception {
		WebApp.Browser b = LoginTest.login("cfuser", "cfuser");
		String profile = b.get(link(b.get("xslt?page=HomePage").body, "Profile")).body;
		// The profile form must run askTheUser on submit, and its script must build requests to
		// ResponderServlet, before a real form post can be tested.
		assertTrue(profile, profile.contains("onsubmit=\"askTheUser()\"") && profile.contains("'ResponderServlet?' + query"));
		FutureTask<WebApp.Response> save = new FutureTask<>(() -> b.post("xslt", EditTest.form(profile, "city", "Paris")));
		new Thread(save).start();

		assertEquals("Excalibur.Responder.confirm", nextQuestion(b));
		// Cancelling the confirm question ends the round, so no further question is polled for
		// before the refused save comes back.
		b.get("ResponderServlet?answer=cancel");
		String refused = save.get(30, TimeUnit.SECONDS).body;
		assertTrue(refused, refused.contains("The profile could not be saved."));
	}
}
