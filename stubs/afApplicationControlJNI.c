/* Stand-in for the instrument's native library afApplicationControlJNI, NOT the real one: it keeps its
 * own session and state in this process and answers every call from the calls made before it. */
#define P Java_com_dravovo_afApplicationControlDll_afApplicationControl_
#include "stub.h"

static void boot(void) {}
