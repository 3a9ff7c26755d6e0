package com.i2.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;

/**
 * Starts the real webapp (src/main/webapp with its web.xml) once, in an
 * embedded Jetty on localhost, and plays a browser against it: each
 * Browser keeps its own cookies (the session's among them) and follows redirects.
 */
public class WebApp {

	private static Server server;
	private static String base;

	/**
	 * Synchronized so that only one shared server is ever started. It starts on the first call and
	 * is not stopped here.
	 */
	public static synchronized String base() throws Exception {
		if (server == null) {
			Server s = new Server();
			ServerConnector connector = new ServerConnector(s);
			connector.setHost("localhost");
			// Port 0 lets the OS pick a free port, which getLocalPort reads after the start.
			connector.setPort(0);
			s.addConnector(connector);
			WebAppContext context = new WebAppContext();
			context.setContextPath("/jaguar");
			// The webapp.dir system property overrides where the webapp is read from.
			context.setResourceBase(System.getProperty("webapp.dir", "src/main/webapp"));
			context.setParentLoaderPriority(true);
			// JSP views (apache-jsp, started by its ServletContainerInitializer)
			Configuration.ClassList.setServerDefault(s).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					"org.eclipse.jetty.annotations.AnnotationConfiguration");
			s.setHandler(context);
			s.start();
			// The field is set only after a successful start, so a failed start leaves it null and
			// the next call tries again.
			server = s;
			base = "http://localhost:" + connector.getLocalPort() + "/jaguar/";
		}
		return base;
	}

	/**
	 * The webapp once more, as a second deployment with settings of its own: a context (not yet
	 * started, see start) with its own classes and its labels' SRM.FRAMEWORK_TYPE set to
	 * frameworkType, using the same Explore server (the stand-in's com.i2.explore classes and
	 * store are shared). descriptor: the web.xml to use, under WEB-INF, or null for web.xml.
	 */
	public static WebAppContext variant(String contextPath, String descriptor, String frameworkType) throws Exception {
		Path classes = Paths.get(com.i2.ui.servlet.PageServlet.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path testClasses = Paths.get(WebApp.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Each framework type gets its own directory beside the classes. For example, "struts"
		// gives "variant-struts", with '+' turned into 'p'.
		Path settings = classes.resolveSibling("variant-" + frameworkType.replace('+', 'p'));
		Path labels = settings.resolve("config/custom/default/labels/labels.properties");
		Files.createDirectories(labels.getParent());
		// The main labels are copied and the framework type is added after them. The leading
		// newline keeps it on a line of its own even if the file does not end in one.
		String mainLabels = new String(Files.readAllBytes(classes.resolve("config/custom/default/labels/labels.properties")), StandardCharsets.ISO_8859_1);
		Files.write(labels, (mainLabels + "\nSRM.FRAMEWORK_TYPE=" + frameworkType + "\n").getBytes(StandardCharsets.ISO_8859_1));

		String webapp = System.getProperty("webapp.dir", "src/main/webapp");
		WebAppContext context = new WebAppContext();
		context.setContextPath(contextPath);
		context.setResourceBase(webapp);
		if (descriptor != null) context.setDescriptor(webapp + "/WEB-INF/" + descriptor);
		// The settings directory is listed first, so its labels.properties comes before the one
		// under the classes.
		context.setExtraClasspath(settings + "," + classes + "," + testClasses);
		// As a system class, com.i2.explore comes from the server's loader, so this deployment
		// shares it with the first one.
		context.addSystemClass("com.i2.explore.");
		return context;
	}

	/** Starts a context on a server of its own on localhost; returns its base URL (ending in /). */
	public static String start(WebAppContext context) throws Exception {
		Server s = new Server();
		ServerConnector connector = new ServerConnector(s);
		connector.setHost("localhost");
		connector.setPort(0);
		s.addConnector(connector);
		s.setHandler(context);
		s.start();
		String path = context.getContextPath();
		return "http://localhost:" + connector.getLocalPort() + path + (path.endsWith("/") ? "" : "/");
	}

	/** Group 1 of the first match of the regex in the text, which must have one. */
	public static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Fails the test with the regex and the whole text in the message.
		Assert.assertTrue(regex + " in " + text, m.find());
		return m.group(1);
	}

	/** The target of the page's link with that text, as a path under the context. */
	public static String link(String html, String text) {
		// An optional /jaguar/ prefix is stripped so the result is relative to base. The text may
		// sit inside <b>, it is quoted to match literally, and &amp; is unescaped.
		return find(html, "href=\"(?:/jaguar/)?([^\"]*)\"[^>]*>(?:<b>)?" + Pattern.quote(text) + "<").replace("&amp;", "&");
	}

	/** The STATE of the page's form. */
	public static String state(String page) {
		return find(page, "name=\"STATE\" value=\"(\\d+)\"");
	}

	/** The fields, then more fields. */
	public static String[] join(String[] fields, String... more) {
		String[] all = new String[fields.length + more.length];
		System.arraycopy(fields, 0, all, 0, fields.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		return all;
	}

	public static class Response {
		public int status;
		public String url;
		public String contentType;
		public String body;
		public byte[] bytes;

		public String toString() {
			return status + " " + url + "\n" + body;
		}
	}

	public static class Browser {
		private final Map<String, String> cookies = new LinkedHashMap<String, String>();
		private final String root;
		public String lastUrl;
		/** the User-Agent header sent, if any */
		public String userAgent;
		/** whether redirects are followed; if not, a redirect's response has the URL it names */
		public boolean follow = true;

		/** A browser of the webapp (base()). */
		public Browser() {
			this(null);
		}

		/** A browser of the webapp at this base URL. */
		public Browser(String root) {
			this.root = root;
		}

		/** GETs a path under the context, e.g. "xslt?page=LoginPage", following redirects. */
		public Response get(String path) throws Exception {
			return request(new URL((root == null ? base() : root) + path), null);
		}

		/** POSTs form fields to the PageServlet, following redirects. */
		public Response post(String path, String... nameValues) throws Exception {
			StringBuilder form = new StringBuilder();
			// The values come in name/value pairs, so an odd count throws.
			for (int i = 0; i < nameValues.length; i += 2) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			return request(new URL((root == null ? base() : root) + path), form.toString());
		}

		/** POSTs a multipart/form-data form with one file (name, content) and the fields given, following redirects. */
		public Response upload(String path, String fileField, String fileName, byte[] content, String... nameValues) throws Exception {
			// The boundary is made from nanoTime. It must not occur in the content.
			String boundary = "----form" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i < nameValues.length; i += 2)
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n" + nameValues[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(content);
			// The closing boundary ends in "--", as multipart/form-data requires.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return request(new URL((root == null ? base() : root) + path), body.toByteArray(), "multipart/form-data; boundary=" + boundary);
		}

		public Response page(String page, String... nameValues) throws Exception {
			// The page name goes first as the "page" field, before the caller's fields.
			return post("xslt", join(new String[] { "page", page }, nameValues));
		}

		/** The cookie (name=value) the browser has under that name, or null. */
		public String cookie(String name) {
			return cookies.containsKey(name) ? name + "=" + cookies.get(name) : null;
		}

		private void keep(String setCookie) {
			// Only the name=value part before the first ';' is kept. Attributes such as Path are
			// ignored.
			String pair = setCookie.split(";")[0];
			int eq = pair.indexOf('=');
			// A Max-Age of 0 or an expiry at the epoch deletes the cookie, as a browser would.
			if (setCookie.toLowerCase().contains("max-age=0") || setCookie.toLowerCase().contains("expires=thu, 01-jan-1970"))
				cookies.remove(pair.substring(0, eq).trim());
			else
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}

		private Response request(URL url, String form) throws Exception {
			return request(url, form == null ? null : form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded; charset=UTF-8");
		}

		private Response request(URL url, byte[] form, String contentType) throws Exception {
			// At most 10 requests are made, after which an IOException is thrown.
			for (int hops = 0; hops < 10; hops++) {
				// as a browser does, spaces in a URL (a redirect's) are sent encoded
				HttpURLConnection c = (HttpURLConnection) new URL(url.toString().replace(" ", "%20")).openConnection();
				// Redirects are handled here rather than by the connection, so each hop's
				// Set-Cookie is kept and its Location is resolved.
				c.setInstanceFollowRedirects(false);
				if (!cookies.isEmpty()) {
					StringBuilder cookie = new StringBuilder();
					for (Map.Entry<String, String> e : cookies.entrySet())
						cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
					c.setRequestProperty("Cookie", cookie.toString());
				}
				if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
				if (form != null) {
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setRequestProperty("Content-Type", contentType);
					try (OutputStream out = c.getOutputStream()) {
						out.write(form);
					}
				}
				Response r = new Response();
				r.status = c.getResponseCode();
				r.url = url.toString();
				r.contentType = c.getContentType();
				for (Map.Entry<String, java.util.List<String>> h : c.getHeaderFields().entrySet()) {
					// Header names are compared ignoring case. The status line's entry has a null
					// name, which never matches.
					if ("Set-Cookie".equalsIgnoreCase(h.getKey()))
						for (String v : h.getValue())
							keep(v);
				}
				// A redirect that is not followed returns an empty body and the Location resolved
				// against the request URL, and it leaves lastUrl unchanged.
				if (r.status >= 300 && r.status < 400 && !follow) {
					r.url = new URL(url, c.getHeaderField("Location")).toString();
					r.body = "";
					return r;
				}
				if (r.status >= 300 && r.status < 400) {
					url = new URL(url, c.getHeaderField("Location").replace(" ", "%20")); // as a browser sends it
					// The request after a redirect is a GET, so the form is dropped.
					form = null;
					continue;
				}
				// Error statuses are read from the error stream, which may be null and then gives
				// an empty body.
				InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) in.transferTo(bytes);
				r.bytes = bytes.toByteArray();
				// The body is always decoded as UTF-8, whatever the content type says.
				r.body = new String(r.bytes, StandardCharsets.UTF_8);
				// Only the final URL after redirects is recorded.
				lastUrl = url.toString();
				return r;
			}
			throw new IOException("too many redirects");
		}
	}
}
