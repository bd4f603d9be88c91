/*
 * Handles the result of account creation for the register screen. On success it points the
 * screen's userRef at Users/<uid>, writes a starting record there, and when that write succeeds
 * replaces the task stack with the dashboard. Each failure closes the screen's progressDialog,
 * which must be non-null, and shows a toast.
 */
package app.roulette;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.fennorix.roulette.dashboard;
import com.fennorix.roulette.register;

import java.util.HashMap;

public class RegisterCompleteListener implements OnCompleteListener<AuthResult> {
    public final register register;
    public final String name;

    public RegisterCompleteListener(register register, String name) {
        this.register = register;
        this.name = name;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // The signed-in user's uid keys the record, and the id field repeats it.
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            this.register.userRef = database.getReference().child("Users").child(uid);
            // Starting values: 100 coins, 0 roul, 0 slot, c_avtar 1, visible 1 and a single-space
            // achievement.
            HashMap hashMap = new HashMap();
            hashMap.put("id", uid);
            hashMap.put("name", this.name);
            hashMap.put("coins", 100);
            hashMap.put("achievement", " ");
            hashMap.put("roul", 0);
            hashMap.put("slot", 0);
            hashMap.put("c_avtar", 1);
            hashMap.put("visible", 1);
            // setValue replaces the whole node, so any data already at Users/<uid> is overwritten
            // by this map.
            this.register.userRef.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        RegisterCompleteListener.this.register.progressDialog.dismiss();
                        Intent intent = new Intent(RegisterCompleteListener.this.register, dashboard.class);
                        // NEW_TASK with CLEAR_TASK removes register and every earlier screen from
                        // the back stack, so pressing back on the dashboard does not return here.
                        // The finish call also ends this activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        RegisterCompleteListener.this.register.startActivity(intent);
                        RegisterCompleteListener.this.register.finish();
                        return;
                    }
                    RegisterCompleteListener.this.register.progressDialog.dismiss();
                    Toast.makeText(RegisterCompleteListener.this.register, "Error Creating Database", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Sign-up failure path: the dialog closes and the form stays open for another try.
        this.register.progressDialog.dismiss();
        Toast.makeText(this.register, "Error try again", Toast.LENGTH_SHORT).show();
    }
}
