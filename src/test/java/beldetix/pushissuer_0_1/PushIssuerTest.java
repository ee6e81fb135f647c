/*
 * Tests that the streamed response of issue carries both the job context and the request body.
 */
package beldetix.pushissuer_0_1;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PushIssuerTest {
	@Test
	public void issueStreamsRequestWithJobContext() throws Exception {
		PushIssuer.RestServiceProviderImpl4TalendJob provider = new PushIssuer.RestServiceProviderImpl4TalendJob();
		provider.job.context.put("a", "b");
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		provider.issue("hi").write(output);
		// The request map prints with HashMap's toString between the two tags.
		assertEquals("<issued>{a=b, body=hi}</issued>", output.toString());
	}
}
