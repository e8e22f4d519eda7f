/*
 * Builds log output about a LinkedHashMap only when invoke runs. Kind 3 gives a one-item list
 * holding the map as JSON, and every other kind gives a text line that appends the map's toString
 * to a fixed notifier or in-app prefix.
 */
package app.logging2;

import app.debugger.LogData;

import app.inapp.CampaignFetcher;

import java.util.LinkedHashMap;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class IdentifierLogMessage implements Function0 {
	public final int kind;
	public final LinkedHashMap identifiers;

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return "Core_Notifier onUserIdentitySet() : Identifiers: " + this.identifiers;
			case 1:
				return "InApp_10.1.0_FrequencyCappingDataUtils resetSessionFrequencyCappingStats(): updatedDeviceFcData: " +  this.identifiers;
			case 2:
				return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : campaign ids: " + this.identifiers;
			case 3:
				// The unchecked cast lets the raw map reach a string-to-string serializer; the
				// entry types are not checked at this point.
				return CollectionsKt.listOf(new LogData("identifiers", Json.Default.encodeToString(BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE), (java.util.Map<String, String>) identifiers)));
			default:
				return "InApp_10.1.0_InAppGlobalCache getAllVisibleInAppForInstance() : visible campaigns " + this.identifiers;
		}
	}

	public IdentifierLogMessage(LinkedHashMap identifiers, int kind) {
		this.kind = kind;
		this.identifiers = identifiers;
	}

	/**
	 * The fetcher argument is not stored; this constructor always builds kind 2, the
	 * showTriggeredInApp campaign-ids line.
	 */
	public IdentifierLogMessage(CampaignFetcher fetcher, LinkedHashMap identifiers) {
		this(identifiers, 2);
	}

}
