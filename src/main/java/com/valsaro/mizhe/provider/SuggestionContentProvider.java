/*
 * Serves search suggestions to the platform search framework. A suggestion URI carries the typed
 * text as its last segment, and that text is sent through TaobaoSuggestionsRequest. Up to ten
 * entries from the JSON "result" array come back as rows of an in-memory cursor. Writes are not
 * supported: insert, delete and update change nothing and report zero rows or a null URI.
 */
package com.valsaro.mizhe.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.mizhe.model.TaobaoSuggestion;
import com.valsaro.mizhe.model.net.request.TaobaoSuggestionsRequest;
import com.valsaro.mizhe.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 搜索建议提供者
 *
 * */
public class SuggestionContentProvider extends ContentProvider {

	private final String logTag = "SuggestionContentProvider";

	public final static Uri SEARCH_URI = Uri.parse("content://com.valsaro.mizhe.search.MyCustomSuggestionProvider/search");

	/**
	 * Column order must match the four values added per row in query: id, main text, subtitle, and
	 * the intent data handed back when a suggestion is picked.
	 */
	private static final String[] SUGGESTION_COLUMNS = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA };

	/**
	 * Code 1 marks suggestion queries such as search_suggest_query/shoe, and code 2 marks the
	 * datas paths. Anything else yields NO_MATCH (-1) and reaches the default branches, which
	 * throw.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI("com.valsaro.mizhe.search.MyCustomSuggestionProvider", "datas", 2);
		URI_MATCHER.addURI("com.valsaro.mizhe.search.MyCustomSuggestionProvider", "datas/*", 2);
		URI_MATCHER.addURI("com.valsaro.mizhe.search.MyCustomSuggestionProvider", "search_suggest_query/*", 1);
	}

	@Override
	public boolean onCreate() {
		LogUtils.debug(logTag, "onCreate");
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		LogUtils.debug(logTag, "type :" + uri.toString());
		// Only suggestion queries have a MIME type; datas URIs and unmatched URIs both throw.
		switch (URI_MATCHER.match(uri)) {
		case 1:
			return SearchManager.SUGGEST_MIME_TYPE;
		case 2:
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;
		List<TaobaoSuggestion> taobaoSuggests = null;
		LogUtils.debug(logTag, "uri:" + uri.toString());
		LogUtils.debug(logTag, "code:" + URI_MATCHER.match(uri));
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// The last path segment holds the typed text; lowercasing makes "Shoe" and "shoe" send
			// the same request.
			String query = uri.getLastPathSegment().toLowerCase();
			LogUtils.debug(logTag, "query" + query);
			if (!TextUtils.isEmpty(query)) {
				taobaoSuggests = new ArrayList<TaobaoSuggestion>(10);
				try {
					String respStr = new TaobaoSuggestionsRequest(query).execute();
					JSONObject obj = new JSONObject(respStr);
					// Each element of "result" is read as a two-item array of name and count. A
					// missing array or a malformed entry throws and is caught below, and entries
					// parsed before it are kept.
					JSONArray result = obj.optJSONArray("result");
					int count = result.length();
					// Caps the list at ten: a response with 15 entries yields 10 rows, and one
					// with 3 yields 3.
					count = count > 10 ? 10 : count;
					for (int i = 0; i < count; i++) {
						JSONArray arr = result.optJSONArray(i);
						TaobaoSuggestion ts = new TaobaoSuggestion();
						ts.name = arr.getString(0);
						ts.count = arr.getString(1);
						taobaoSuggests.add(ts);
					}
				} catch (Exception e) {
					LogUtils.logThrowable(logTag, e);
				}
				LogUtils.debug(logTag, "query : " + query);
				// The capacity argument of 1 only sizes the initial buffer; MatrixCursor grows as
				// rows are added.
				cursor = new MatrixCursor(SUGGESTION_COLUMNS, 1);
				// Each row repeats the name as intent data, so the chosen suggestion's text
				// reaches the search handler. The subtitle formats the count, so a count of "120"
				// becomes "120个宝贝".
				for (TaobaoSuggestion ts : taobaoSuggests) {
					// _id,text,subtext,uri
					cursor.addRow(new String[] { "1", ts.name, String.format("%s个宝贝", ts.count), ts.name });
				}
			}
			break;
		case 2:
			LogUtils.debug(logTag, "yeah");
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		// Null is returned for an empty query and for datas URIs.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
