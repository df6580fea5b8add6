/*
 * Exercises GenericWS against TestServer in three forms. The first is a GET whose list sits under
 * a data root and whose syncTime is kept under a data id. The second is a POST of form values, and
 * the third parses a JSON object already in hand.
 */
package com.solnovik.confpal.c.model.ws;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.TestServer;
import com.solnovik.confpal.c.model.Session;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class GenericWSTest extends AppTestBase {
	/**
	 * A one-element array lets the callback lambdas store the result while the test waits on it.
	 */
	private final List<?>[] got = new List<?>[1];

	@Test
	public void readsTheListUnderItsDataRoot() {
		// An object answer is served whole, so the items list sits under data with syncTime beside
		// it, as the root and list names passed below expect.
		TestServer.answers.put("nested", json("{'data':{'items':[{'id':1,'name':'A'}]},'syncTime':'2026-12-02 08:00:00'}"));
		new GenericWS<Session>("ws/nested?confid=1", "items", "data", Session.class, 50, l -> got[0] = l, e -> { });
		idleUntil(() -> got[0] != null);
		assertEquals("A", ((Session) got[0].get(0)).getName());
		assertEquals("2026-12-02 08:00:00", Configuration.findTimestampForDataWithId(50));
		// The GET adds an empty timestamp parameter after the query it was given.
		assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith("ws/nested?confid=1&timestamp= ")));
	}

	@Test
	public void postsItsValues() {
		TestServer.answers.put("search", json("{'items':[{'id':2,'name':'B'}]}"));
		new GenericWS<Session>("ws/search?confid=1", Collections.singletonMap("q", "key note"), "items", Session.class, -1,
				l -> got[0] = l, e -> { });
		idleUntil(() -> got[0] != null);
		assertEquals(1, got[0].size());
		// Values go in the body form-encoded, the space as + and the pair ended by &, with the
		// query left as given.
		assertTrue(TestServer.requests.contains("ws/search?confid=1 q=key+note&"));
	}

	@Test
	public void readsALoadedObject() throws Exception {
		JSONObject obj = (JSONObject) json("{'items':[{'id':3,'name':'C'}]}");
		assertEquals("C", new GenericWS<Session>(obj, "items", Session.class).getList().get(0).getName());
		// A list name absent from the object gives a null list, not an empty one.
		assertNull(new GenericWS<Session>(obj, "other", Session.class).getList());
	}
}
