/*
 * Serves a POST endpoint through CXF JAX-RS. Each body goes into a request map that is handed to
 * RestResponseStreamingOutput. The loop step writes an opening tag and that map to a shared
 * response stream, and stores the closing tag for later.
 */
package beldetix.pushissuer_0_1;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.StreamingOutput;

import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;

public class PushIssuer {
	/**
	 * Job-wide values; populateRequestWithJobContext copies every entry into the request map,
	 * overwriting entries with the same keys.
	 */
	final Map<String, Object> context = new HashMap<>();

	void tRESTRequest_1_LoopProcess(Map<String, Object> globalMap) throws Exception {
		((OutputStream) globalMap.get("restResponseStream")).write(("<issued>" + globalMap.get("restRequest")).getBytes());
		globalMap.put("restResponseWrappingClosure", "</issued>");
	}

	@Path("/")
	public static class RestServiceProviderImpl4TalendJob {
		final PushIssuer job = new PushIssuer();

		@POST
		public StreamingOutput issue(String body) {
			Map<String, Object> request = new HashMap<>();
			request.put("body", body);
			return new RestResponseStreamingOutput(this, request);
		}

		void populateRequestWithJobContext(Map<String, Object> globalMap, PushIssuer job) {
			((Map<String, Object>) globalMap.get("restRequest")).putAll(job.context);
		}

		/**
		 * Closes every Connection among the map's values; a failing close is printed and the loop
		 * continues.
		 */
		void closePassedDataSourceConnections(Map<String, Object> globalMap) {
			for (Object value : globalMap.values()) {
				if (value instanceof Connection) {
					try {
						((Connection) value).close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
		factory.setAddress("http://localhost:8088/");
		factory.setServiceBean(new RestServiceProviderImpl4TalendJob());
		factory.create();
	}
}
