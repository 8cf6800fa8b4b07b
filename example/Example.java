import com.brivetor.ix4dummies.IX;
import com.brivetor.ix4dummies.IxServer;
import com.brivetor.ix4dummies.Utils;
import com.brivetor.ix4dummies.archive.Doc;
import com.brivetor.ix4dummies.archive.Item;

/**
 * Logs in, writes /Demo/Letters/hello.txt, reads it back, lists its folder and logs out. The URL
 * may be given as first argument.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:9090/ix-Archive/ix";
		IxServer server = new IxServer(url, "Example", "1.0");
		IX ix = server.login("Administrator", "elo", "en");

		Doc doc = ix.archive.getOrCreateDoc("/Demo/Letters/hello.txt", null);
		doc.upload("Hello from ix4dummies!", "txt", null);
		String text = Utils.readAsUTF8(doc.downloadStream().readAllBytes());
		System.out.println("Read back: " + text);

		System.out.println("In /Demo/Letters:");
		for (Item item : ix.archive.get("/Demo/Letters").asDir().list()) {
			System.out.println("  " + item.getName() + " (id " + item.getId() + ")");
		}
		ix.logout();
	}

}
