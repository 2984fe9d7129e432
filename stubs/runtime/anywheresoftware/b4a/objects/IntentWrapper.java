// Stand-in of B4A's IntentWrapper: the intent that started a service.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
}
