/*
 * Holds a row's root layout, circular avatar and name text, each child stored under two field
 * names that always refer to the same view, so either naming reads one object.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of the avatar + name rows: contact row (0x7f0d0069) and plain contact row (0x7f0d006f).
 * The views are read as avatarImage/nameText or photoView/nameView.
 */
public final class ContactItemBinding {
    public final ConstraintLayout root;
    public final CircleImageView avatarImage, photoView;
    public final TextView nameText, nameView;

    public ContactItemBinding(ConstraintLayout root, CircleImageView avatarImage, TextView nameText) {
        this.root = root;
        this.avatarImage = this.photoView = avatarImage;
        this.nameText = this.nameView = nameText;
    }
}
