package com.ixvinix.MLB;

import android.os.Handler;

/**
 * The page's handler for the answers of a login (extraHandler). The page hands it to no command,
 * so it has no message to handle: the page learns of a login on its resume (MLBState "login").
 */
class LoginHandler extends Handler {

	LoginHandler(MLBMetaPageActivity activity) {
	}
}
