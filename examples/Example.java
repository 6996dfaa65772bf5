import com.dravovo.afApplicationControlDll.afApplicationControl;
import com.dravovo.jni.out.Int;

/** Opens a session, prints the server version and the message of a failing call, and closes. */
public class Example {
	public static void main(String[] args) {
		afApplicationControl.Initialise(0, 0, 1000, 0);
		// GetServerVersion fills the four slots in place; they are printed joined by dots.
		int[] v = new int[4];
		afApplicationControl.GetServerVersion(v);
		System.out.println("server version " + v[0] + "." + v[1] + "." + v[2] + "." + v[3]);
		// This is the failing call; its status, not its holder, goes to GetErrorMsg.
		int status = afApplicationControl.OptionNameLength_Get(-1, new Int());
		com.dravovo.jni.out.String message = new com.dravovo.jni.out.String();
		afApplicationControl.GetErrorMsg(status, message);
		System.out.println("OptionNameLength_Get(-1): " + status + " " + message);
		afApplicationControl.Shutdown();
	}
}
