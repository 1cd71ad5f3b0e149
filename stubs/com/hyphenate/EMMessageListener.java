// Stand-in for the Easemob chat SDK's EMMessageListener: only held as a type by the app; no message arrives from outside here.
package com.hyphenate;

public interface EMMessageListener {
}
