/*
 * Declares an empty FileProvider subclass that inherits all behaviour unchanged.
 */
package best.recover.deleted.messages.Adapter;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider
{




}
