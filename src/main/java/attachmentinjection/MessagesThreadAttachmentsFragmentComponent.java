package attachmentinjection;

/**
 * Hilt's generated injector of MessagesThreadAttachmentsFragment, implemented by the fragment
 * component (app.di.ApplicationComponent). Nothing is field-injected into the screen, so it declares
 * no members.
 */
public interface MessagesThreadAttachmentsFragmentComponent {
}
