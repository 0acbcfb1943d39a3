// Stand-in for the vendor player SDK's TTML TTSAttribute (not served by any registry): the attributes of the tts: (styling) namespace.
package com.lantalia.mediaplayer.ttml;

class TTSAttribute extends AttributeTable {
}
