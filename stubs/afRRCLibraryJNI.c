/* Stand-in for the instrument's native library afRRCLibraryJNI, NOT the real one: it answers every
 * call from the calls made before it and its catalogue of tests. The simulated UE measures what
 * the last RunScenario's arguments `rsrp=<dBm> rsrq=<dB>` set. */
#define P Java_com_dravovo_afRRCLibraryDll_afRRCLibrary_
#include "stub.h"

#define GROUPS 2
#define TESTS 2
static const char *groups[GROUPS] = {"LTE Signalling", "LTE RF"};
static const char *tests[GROUPS][TESTS] = {{"Attach", "Detach"}, {"Max Power", "Min Power"}};
static int loaded, callbox, measured, ran[GROUPS][TESTS], hrpd[4], lists, lists2x2;
static double rsrp, rsrq;

static void boot(void) {}

#define LOADED if (!loaded) return R(1);
#define GROUP(g) if (g < 0 || g >= GROUPS) return R(2);
#define TEST(g, t) GROUP(g) if (t < 0 || t >= TESTS) return R(2);
G(Initialize) loaded = 1; return 0; }
G(DeInitialize) LOADED loaded = callbox = measured = 0; return 0; }
G(NumTestGroups_1Get, jobject count) return PI(count, GROUPS); }
G(Group_1TestCount_1Get, jint g, jobject count) GROUP(g) return PI(count, TESTS); }
G(Group_1NameLength_1Get, jint g, jobject length) GROUP(g) return PI(length, strlen(groups[g])); }
G(Group_1Name_1Get, jint g, jobject name) GROUP(g) return PS(name, groups[g]); }
G(TestInfo_1NameLength_1Get, jint g, jint t, jobject length) TEST(g, t) return PI(length, strlen(tests[g][t])); }
G(TestInfo_1Name_1Get, jint g, jint t, jobject name) TEST(g, t) return PS(name, tests[g][t]); }
G(GetState, jint g, jint t, jobject state) TEST(g, t) return PI(state, ran[g][t]); }
G(RunTestScript, jstring group, jstring test)
	char *gn = js(e, group), *tn = js(e, test);
	LOADED
	for (int g = 0; g < GROUPS; g++)
		for (int t = 0; t < TESTS; t++)
			if (gn && tn && !strcmp(groups[g], gn) && !strcmp(tests[g][t], tn)) return ran[g][t] = 1, 0;
	return R(3);
}
G(CallboxMode_1StartStop, jint mode)
	LOADED
	if (mode & ~1) return R(2);
	callbox = mode;
	return 0;
}
G(RunScenario, jstring name, jstring arguments)
	char *a = js(e, arguments);
	double p, q;
	LOADED
	if (!callbox) return R(1);
	if (!name || !a || sscanf(a, "rsrp=%lf rsrq=%lf", &p, &q) != 2) return R(2);
	rsrp = p, rsrq = q, measured = 1;
	return 0;
}
G(getRSRP_1RSRQ, jobject p, jobject q) LOADED return !measured ? R(1) : PD(p, rsrp) | PD(q, rsrq); }
G(SetHRPDParams, jint a, jint b, jint c, jint d) hrpd[0] = a, hrpd[1] = b, hrpd[2] = c, hrpd[3] = d; return 0; }
G(CreateLists, jint value) if (value < 1) return R(2); lists = value; return 0; }
G(CreateLists2X2MIMO, jint value) if (value < 1) return R(2); lists2x2 = value; return 0; }
