/*
 * Fetches a random quote over HTTP with Volley and reports it to the calling context, which must
 * implement QuoteListener. fetchQuote stores the context as a static listener, builds one request
 * queue on first use, and queues a GET request. The request's success and error listeners carry
 * the caller's default quote and author. The parsed text and author go to onQuoteReady. A missing
 * network, a queueing error, bad JSON or a Volley error all hand the defaults back through
 * onQuoteFailed.
 */
package com.miterex.util;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteApi {
	public static class QuoteLoader {
		/**
		 * Static and overwritten on every fetch, so a response is delivered to whichever context
		 * called fetchQuote last.
		 */
		private static QuoteListener listener;
		/** One queue, on the application context, serves every fetch. */
		private static RequestQueue queue;

		public static void fetchQuote(Context context, String quote, String author) {
			try {
				listener = (QuoteListener) context;
			} catch (ClassCastException e) {
				// Rethrown with a message naming the context; this happens before any request is
				// made.
				throw new ClassCastException(context.toString() + ", you must implement the QuoteListener Interface within the calling class");
			}

			if (queue == null) {
				queue = Volley.newRequestQueue(context.getApplicationContext()); // getting the volley request queue instance
			}
			try {
				if (AppUtils.isNetworkAvailable(context)) {
					StringRequest getRequest = new StringRequest(StringRequest.Method.GET, "http://api.forismatic.com/api/1.0/?method=getQuote&lang=en&format=json", new QuoteResponseListener(quote, author), new QuoteErrorListener(quote, author));
					queue.add(getRequest); // Add the request to the queue
				} else {
					// Thrown only to reach the catch below, so a missing network takes the same
					// failure path as a queueing error.
					throw new NetworkErrorException("No network available.");
				}
			} catch (Exception e) {
				listener.onQuoteFailed(new String[]{quote, author});
				AppUtils.logError("ForismaticQuoteAPI", "Failed to return quote, maybe the network is offline?");
			}
		}


		private static class QuoteResponseListener implements Response.Listener {
			private final String quoteTextKey = "quoteText";
			private final String quoteAuthorKey = "quoteAuthor";
			private final String defaultQuoteText;
			private final String defaultQuoteAuthor;

			public QuoteResponseListener(String quote, String author) {
				defaultQuoteText = quote;
				defaultQuoteAuthor = author;
			}

			@Override
			public void onResponse(Object response) {
				try {
					JSONObject jsonResponse = new JSONObject((String) response);
					// Each array holds the quote text at index 0 and the author at index 1, the
					// same order as the defaults.
					listener.onQuoteReady(new String[]{(String) jsonResponse.get(quoteTextKey), (String) jsonResponse.get(quoteAuthorKey)});
				} catch (JSONException e) {
					AppUtils.logError("SWISS ARMY KNIFE", "Failed to read json response: " + e.getMessage());
					listener.onQuoteFailed(new String[]{defaultQuoteText, defaultQuoteAuthor});
				}
			}
		}

		private static class QuoteErrorListener implements Response.ErrorListener {
			private final String defaultQuoteText;
			private final String defaultQuoteAuthor;

			public QuoteErrorListener(String quote, String author) {
				defaultQuoteText = quote;
				defaultQuoteAuthor = author;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onQuoteFailed(new String[]{defaultQuoteText, defaultQuoteAuthor});
			}
		}

		public interface QuoteListener {
			public void onQuoteReady(String[] output);

			public void onQuoteFailed(String[] defaults);
		}
	}
}
