/* Stand-in for the QQ share SDK's error type (com.tencent.tauth.UiError), which no registry serves: a plain
   stand-in; the module only names it in its share callbacks. */
package com.tencent.tauth;

public class UiError {
}
