// Stand-in for the QR-code scanning screen of a copied zxing demo module (com.example.qr_codescan),
// which is not part of the tree: an empty screen the app can start.
package com.example.qr_codescan;

import android.app.Activity;

public class MipcaActivityCapture extends Activity {
}
