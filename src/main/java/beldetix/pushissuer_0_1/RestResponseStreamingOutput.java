/*
 * Streams a REST response by running the job's request loop with a per-call map holding the output
 * stream and request, then appending any closing fragment and mapping any failure to HTTP 500.
 */
package beldetix.pushissuer_0_1;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

class RestResponseStreamingOutput implements StreamingOutput {
	final PushIssuer.RestServiceProviderImpl4TalendJob provider;
	private final Map request;
	
	RestResponseStreamingOutput(final PushIssuer.RestServiceProviderImpl4TalendJob provider, Map request) {
		this.provider = provider;
		this.request = request;
	}

	public void write(OutputStream output) {
		// A fresh map on each write keeps one response's entries apart from another's.
		final Map<String, Object> globalMap = new HashMap<>();
		try {
			globalMap.put("restResponseStream", output);
			globalMap.put("restRequest", request);
			provider.populateRequestWithJobContext(globalMap, provider.job);
			provider.job.tRESTRequest_1_LoopProcess(globalMap);
			// the job may leave a closing fragment that completes the streamed response body
			if (globalMap.containsKey("restResponseWrappingClosure")) {
				output.write(((String)globalMap.get("restResponseWrappingClosure")).getBytes());
			}
		} catch (final Throwable ex) {
			ex.printStackTrace();
			throw new WebApplicationException(ex, 500);
		} finally {
			// Runs after success and failure alike, so data source connections passed in the map
			// get closed.
			provider.closePassedDataSourceConnections(globalMap);
		}
	}
}
