// Stand-in for the form validation library com.basgeekball.awesomevalidation, which no registry
// reachable here serves: a small working replacement with the members the app calls.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Collects rules on an activity's text fields and checks them all in validate(). A rule on a field
 * passes when the field's whole text matches its pattern, or, for a confirmation rule, equals the
 * text of the original field. Each failing field gets the rule's message as its error.
 */
public class AwesomeValidation {

    private interface Check {
        boolean passes(String text);
    }

    private static class Rule {
        final EditText field;
        final Check check;
        final String message;

        Rule(EditText field, Check check, String message) {
            this.field = field;
            this.check = check;
            this.message = message;
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        rules.add(new Rule(activity.findViewById(viewId), text -> pattern.matcher(text).matches(),
                activity.getString(errMsgId)));
    }

    public void addValidation(Activity activity, int confirmationViewId, int originalViewId, int errMsgId) {
        EditText original = activity.findViewById(originalViewId);
        rules.add(new Rule(activity.findViewById(confirmationViewId),
                text -> text.equals(original.getText().toString()), activity.getString(errMsgId)));
    }

    public boolean validate() {
        for (Rule rule : rules) {
            rule.field.setError(null);
        }
        boolean valid = true;
        for (Rule rule : rules) {
            if (!rule.check.passes(rule.field.getText().toString())) {
                if (rule.field.getError() == null) {
                    rule.field.setError(rule.message);
                }
                valid = false;
            }
        }
        return valid;
    }
}
