// Stand-in for the outside list of Bundles that is marshalled with a timestamp.
package common.collect

import android.os.Bundle

class BundleCollection : ArrayList<Bundle>()
