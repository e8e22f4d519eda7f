/*
 * Builds a log line from a name and a boolean only when invoke runs; kind picks the notifier,
 * in-app or permission-handler wording.
 */
package app.logging2;

import kotlin.jvm.functions.Function0;

/*
	Function to compute string state log
 */
public final class StateLogMessage implements Function0 {
	public final int kind;
	public final String name;
	public final boolean flag;

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return "Core_Notifier clearInstance(): for " + this.name + " and shouldRemoveGlobalInstance: " + this.flag;
			case 1:
				return "InApp_10.1.0_InAppModuleManager registerActivity() : " + this.name + ", fromOnResume: " + this.flag;
			default:
				// Any kind other than 0 or 1 lands here, where the flag comes before the name and
				// the name is reported as source.
				return "PushBase_9.6.0_PermissionHandler updatePermissionStateIfRequired():shouldTriggerSync: " + this.flag + ", source: " + this.name;
		}
	}

	public StateLogMessage(int kind, String name, boolean flag) {
		this.kind = kind;
		this.name = name;
		this.flag = flag;
	}

	/**
	 * The two-argument form fixes kind to 2, which gives the permission-handler line.
	 */
	public StateLogMessage(String name, boolean flag) {
		this(2, name, flag);
	}



}
