// Stand-in for the storage holder SdkBridge.initRemoteConfig reads its local store from (not in the tree).
package app.wrapper

class StorageWrapper(val localStore: Any?)
