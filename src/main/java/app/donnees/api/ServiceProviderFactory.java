/*
 * Builds a new serializer object on each call to invoke, chosen by the int kind fixed at
 * construction. Every kind except 19 wraps one element serializer in h8.c_2 with a second argument
 * of 0; kind 19 builds an h8.e0_2 from h8.n1_2.a and h8.k0_2.a. Several kinds share the same
 * element: 12, 15 and 20 to 25 all use TacheSerializer, and 0, 7 and 26 all use ContactSerializer.
 */
package app.donnees.api;

public final class ServiceProviderFactory implements i7.a_2 {
   public final int kind;

   public ServiceProviderFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object serializer;
      // Any kind outside 0 to 28, negatives included, falls to the default and gets
      // VerificationSiteSerializer; kind 29 and kind -1 both take that path.
      switch(this.kind) {
      case 0:
         serializer = new h8.c_2(ContactSerializer.INSTANCE, 0);
         break;
      case 1:
         // Kind 1 wraps i8.a0_2.a rather than one of the named serializers used by the other
         // cases.
         serializer = new h8.c_2(i8.a0_2.a, 0);
         break;
      case 2:
         serializer = new h8.c_2(LigneJournalSerializer.INSTANCE, 0);
         break;
      case 3:
         serializer = new h8.c_2(PointKpiSerializer.INSTANCE, 0);
         break;
      case 4:
         serializer = new h8.c_2(PersonneKpiSerializer.INSTANCE, 0);
         break;
      case 5:
         serializer = new h8.c_2(ProjetKpiSerializer.INSTANCE, 0);
         break;
      case 6:
         serializer = new h8.c_2(AbonnementAgendaSerializer.INSTANCE, 0);
         break;
      case 7:
         serializer = new h8.c_2(ContactSerializer.INSTANCE, 0);
         break;
      case 8:
         serializer = new h8.c_2(OccupeSerializer.INSTANCE, 0);
         break;
      case 9:
         serializer = new h8.c_2(ProjetSerializer.INSTANCE, 0);
         break;
      case 10:
         serializer = new h8.c_2(RelanceVoixSerializer.INSTANCE, 0);
         break;
      case 11:
         serializer = new h8.c_2(SourceSerializer.INSTANCE, 0);
         break;
      case 12:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 13:
         // Kinds 13 and 14 both wrap the same object, h8.n1_2.a.
         serializer = new h8.c_2(h8.n1_2.a, 0);
         break;
      case 14:
         serializer = new h8.c_2(h8.n1_2.a, 0);
         break;
      case 15:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 16:
         // Kind 16 wraps h8.k0_2.a, the same object that kind 19 passes as its second argument.
         serializer = new h8.c_2(h8.k0_2.a, 0);
         break;
      case 17:
         // Kinds 17 and 18 both wrap MesureSourceSerializer.
         serializer = new h8.c_2(MesureSourceSerializer.INSTANCE, 0);
         break;
      case 18:
         serializer = new h8.c_2(MesureSourceSerializer.INSTANCE, 0);
         break;
      case 19:
         // This is the only case that does not build an h8.c_2, and its last argument is 1 instead
         // of 0.
         serializer = new h8.e0_2(h8.n1_2.a, h8.k0_2.a, 1);
         break;
      case 20:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 21:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 22:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 23:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 24:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 25:
         serializer = new h8.c_2(TacheSerializer.INSTANCE, 0);
         break;
      case 26:
         serializer = new h8.c_2(ContactSerializer.INSTANCE, 0);
         break;
      case 27:
         // Kind 27 shares ProjetSerializer with kind 9.
         serializer = new h8.c_2(ProjetSerializer.INSTANCE, 0);
         break;
      case 28:
         serializer = new h8.c_2(JetonPersonnelSerializer.INSTANCE, 0);
         break;
      default:
         serializer = new h8.c_2(VerificationSiteSerializer.INSTANCE, 0);
      }

      return serializer;
   }
}
