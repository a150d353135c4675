// Stand-in for Google's native-ad templates sample (not a published package): the style a template is drawn with.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
}
