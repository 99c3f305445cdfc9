package cn.taldazo.cssdk.customer.attachment;

import java.io.Serializable;

/**
 * Something a page carries along; the chat takes a UrlCardAttachment.
 */
public interface TaldaZoAttachment extends Serializable {
}
