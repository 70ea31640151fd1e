/*
 * Requests a fresh CSRF token and session cookies from a URL and records them on the connection.
 * It first clears any configured header whose name matches the token header, then sends a request
 * asking the server to fetch a token. From the response it takes the first header whose name
 * starts with the token header name, and joins all returned cookies into one string. The results
 * go into settings, the operation outputs and the connection settings.
 */
package DaldeRex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Fetches the CSRF token and the cookie from the given URL.
 */
public class SapCsrfTokenFetcher extends OperationBase implements Operation {

	public SapCsrfTokenFetcher() {
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public void execute(OperationContext context) throws CatalogException {

		String tokenValue = "";
		String headerValue = "";
		String cookieValue = "";

		String url = context.getInput("url");
		String tokenHeader = context.getInput("tokenheader");
		if (StringUtils.isNullOrEmpty(tokenHeader)) {
			tokenHeader = "X-CSRF-Token";
		}

		ResponseWriter writer = context.getWriter();
		writer.setBuffered(true);

		ConnectionSettings dataSource = (ConnectionSettings) context.getAttribute("connection");
		loadSettings(context);

		// A non-empty url input wins over the connection's url.
		if (StringUtils.isNullOrEmpty(url)) {
			url = dataSource.get("url");
		}

		// Remove the CSRF token header if it exists, since we're fetching a
		// new one.
		for (int hi = 0; hi < settings.count("header:name"); hi++) {
			// This matches the token header's name in any case, and clears only the first match.
			if (settings.get("header:name", hi).equalsIgnoreCase(tokenHeader)) {
				settings.set("header:name", null, hi);
				settings.set("header:value", null, hi);
				break;
			}
		}

		HttpRequest request = new HttpRequest(settings, dataSource.getProxy());
		request.setUrl(url);
		request.setHeader(tokenHeader, "Fetch");
		request.getCookies().remove("JSESSIONID");

		HttpCall response = new HttpCall(request);
		response.execute();

		// Fetch the CSRF token header and cookie values
		Hashtable responseHeaders = response.getHeaders();
		Hashtable cookieHeaders = response.getCookies();
		Enumeration en = responseHeaders.keys();
		while (en.hasMoreElements()) {
			String headerName = (String) en.nextElement();
			if (headerName.toLowerCase().startsWith(tokenHeader.toLowerCase())) {
				headerValue = tokenHeader + ": "
				+ responseHeaders.get(headerName).toString();
				tokenValue = responseHeaders.get(headerName).toString();
				break;
			}
		}

		en = cookieHeaders.keys();
		while (en.hasMoreElements()) {
			String cookieName = (String) en.nextElement();
			String cookieVal =  cookieHeaders.get(cookieName).toString();
			// Everything after the first semicolon is cut. So A with value 1; Path=/ and B with
			// value 2 join as A=1; B=2, in the table's enumeration order.
			int cookiePos = cookieVal.indexOf(";");
			if (cookiePos > -1) {
				cookieVal = cookieVal.substring(0, cookiePos);
			}
			if (!StringUtils.isNullOrEmpty(cookieValue)) {
				cookieValue = cookieValue + "; ";
			}
			cookieValue = cookieValue + cookieName + "=" + cookieVal;
		}

		QueryUtils.storeCookies(cookieValue, settings);

		// Failure is reported only when both the token and the cookie string are empty. On
		// success, the raw token and the cookie string are saved on the connection as
		// _sapcsrftoken and _sapcookie.
		if (StringUtils.isNullOrEmpty(headerValue) && StringUtils.isNullOrEmpty(cookieValue)) {
			context.setOutput("success", "False");
		} else {
			context.setOutput("success", "True");
			context.setOutput("csrftoken", headerValue);
			context.setOutput("cookie", cookieValue);
			dataSource.set("_sapcsrftoken", tokenValue);
			dataSource.set("_sapcookie", cookieValue);
		}

		context.pushResult();
	}
}
