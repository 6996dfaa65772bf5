/* Stand-in for the instrument's native library afRRCLibraryJNI, NOT the real one: it keeps its
 * own session and state in this process and answers every call from the calls made before it. */
#define P Java_com_dravovo_afRRCLibraryDll_afRRCLibrary_
#include "stub.h"

static void boot(void) {}
