// Stand-in for the listener interface of the billing SDK, which can't be had here.
package mm.purchasesdk;

import java.util.HashMap;

public interface a_2 {
	// init finished
	void a(int status);

	// order finished
	void a(int status, HashMap resultInfo);

	// unsubscribe finished
	void b(int status);

	// licence query finished
	void b(int status, HashMap resultInfo);
}
