// Stand-in for Google's ConnectionResult: passed to onConnectionFailed, which this stand-in never calls.
package com.google.android.gms.common;

public class ConnectionResult {
}
