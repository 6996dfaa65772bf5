/* Stand-in for the instrument's native library afRRCApiInterfaceJNI, NOT the real one: it keeps its
 * own session and state in this process and answers every call from the calls made before it. */
#define P Java_com_dravovo_afRRCApiInterfaceDll_afRRCApiInterface_
#include "stub.h"

static void boot(void) {}
